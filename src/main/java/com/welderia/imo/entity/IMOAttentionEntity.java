package com.welderia.imo.entity;

/**
 * The IMO notice page from v1/imo/p-doc: one URL per interface language.
 */
public class IMOAttentionEntity {
    private String zh_cn;
    private String ja_jp;
    private String ko_kr;
    private String ru_ru;
    private String en_us;

    public String getZh_cn() {
        return zh_cn;
    }

    public String getJa_jp() {
        return ja_jp;
    }

    public String getKo_kr() {
        return ko_kr;
    }

    public String getRu_ru() {
        return ru_ru;
    }

    public String getEn_us() {
        return en_us;
    }
}
