package cn.com.rensanex.ssl.model;

/**
 * A county as BM_CountyGet returns it: the same Code / county pair as CountyInfo.
 */
public class County extends CountyInfo {

	private static final long serialVersionUID = 1L;
}
