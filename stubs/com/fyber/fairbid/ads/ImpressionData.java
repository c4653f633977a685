// Stand-in for the FairBid ads SDK (not available here): an ad impression's data, empty here.
package com.fyber.fairbid.ads;

public class ImpressionData {
}
