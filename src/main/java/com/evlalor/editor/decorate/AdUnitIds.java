/*
 * Builds four ad request configurations, for banner, interstitial, rewarded and native units. Each
 * one gets its own static initializer, which fills an AdRequestConfig with an id string and empty
 * fallback and placement strings, then assigns it to a public static final field. Static blocks
 * run once, in textual order, when the class is first initialized, so every field is set before
 * other code can read it.
 */
package com.evlalor.editor.decorate;

public class AdUnitIds {

    public static final AdRequestConfig


            BANNER_AD_UNIT;

    static{

        // Banner
        AdRequestConfig bu = new AdRequestConfig();
        bu.adUnitId= "YOUR_BANNER_AD_UNIT_ID";
        bu.fallbackAdUnitId ="";
        bu.placementName = "";

        BANNER_AD_UNIT=bu;


    }



    public static final AdRequestConfig

            INTERSTITIAL_AD_UNIT;

    static{

        //插页
        AdRequestConfig iu = new AdRequestConfig();
        iu.adUnitId="YOUR_INTERSTITIAL_AD_UNIT_ID";
        iu.fallbackAdUnitId="";
        iu.placementName = "";
        INTERSTITIAL_AD_UNIT=iu;

    }



    public static final AdRequestConfig
            REWARDED_AD_UNIT;
    static{
        // 奖励
        AdRequestConfig ru = new AdRequestConfig();
        ru.adUnitId="YOUR_REWARDED_AD_UNIT_ID";
        ru.fallbackAdUnitId="";
        ru.placementName = "";
        REWARDED_AD_UNIT=ru;

    }



    public static final AdRequestConfig
            NATIVE_AD_UNIT;
    static{
        // 原生
        AdRequestConfig nu = new AdRequestConfig();
        nu.adUnitId="YOUR_NATIVE_AD_UNIT_ID";
        nu.fallbackAdUnitId="";
        nu.placementName = "";
        NATIVE_AD_UNIT=nu;

    }





}
