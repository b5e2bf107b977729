/*
 * Holds parallel lookup arrays of three service-term titles in simplified Chinese, traditional
 * Chinese and English, all in one index order, plus each language's generic label.
 */
package com.cmic.sso.sdk;

public class b {
    // 简体中文服务条款名称
    public static final String[] a = {"中国移动认证服务条款", "中国电信天翼账号服务条款", "中国联通认证服务协议"};
    // 繁体中文服务条款名称
    public static final String[] b = {"中國移動認證服務條款", "中國電信天翼賬號服務條款", "中國聯通認證服務協議"};
    // 英文服务条款名称
    public static final String[] c = {"China Mobile Authentication Service Term", "China Telecom Esurfing Account Service Terms", "China Unicom Certification Service Agreement"};
    // 各语言的“服务条款”字样
    public static final String[] d = {"服务条款", "服務條款", "Service Term"};

    public static final class a_2 {
        /**
         * Not final, so any caller can reassign it at runtime.
         */
        public static String a = "aes_key";
    }
}
