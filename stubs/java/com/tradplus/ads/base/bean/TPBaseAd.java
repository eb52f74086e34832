// Stand-in for the TradPlus ads SDK (com.tradplus.ads), which no registry serves. No ad network is reachable
// here: every load ends in a "no fill" failure delivered later on the main thread through the caller's listener.
package com.tradplus.ads.base.bean;

public abstract class TPBaseAd {
}
