package cn.com.rensanex.ssl.model;

/**
 * An enterprise in the enterprise lists and S_EnterpriseSearch: the same record as
 * ProductDetailsInfo (ID, MonadName, LogoUrl...).
 */
public class EFragment1Info extends ProductDetailsInfo {
}
