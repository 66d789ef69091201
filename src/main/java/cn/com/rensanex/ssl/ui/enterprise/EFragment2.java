package cn.com.rensanex.ssl.ui.enterprise;

/**
 * 推荐企业: the enterprise grid of EFragment1 limited to recommended enterprises (Rank 1).
 */
public class EFragment2 extends EFragment1 {

	@Override
	protected int getRank() {
		return 1;
	}
}
