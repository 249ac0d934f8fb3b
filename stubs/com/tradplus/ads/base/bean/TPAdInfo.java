// Stand-in for TradPlus's TPAdInfo (the TradPlus SDK is not served): the info handed with each ad
// event; the project's code reads nothing from it.
package com.tradplus.ads.base.bean;

public class TPAdInfo {
}
