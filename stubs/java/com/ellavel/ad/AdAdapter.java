/*
 * Stand-in for the ad service's list ad, which is not rebuilt here: ClientShowAd hands none out.
 */
package com.ellavel.ad;

public class AdAdapter {
}
