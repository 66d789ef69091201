package com.selrora;

/**
 * 钱包模块的首页（ZKZF 版，与 MainActivity_SHWX 相同）：政务、生活、邻里、钱包、登录、设置六个入口。
 */
public class MainActivity_ZKZF extends MainActivity_SHWX {
}
