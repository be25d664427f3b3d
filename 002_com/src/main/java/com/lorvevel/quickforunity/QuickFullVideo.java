/*
 * Stores the full-video placement id only; showFullVideo just logs and isFullVideoAvailable
 * returns false, so this class loads and shows no full-video ad.
 */
package com.lorvevel.quickforunity;

import com.welmetor.glinklibrary.ads.InterstitialAD;

public class QuickFullVideo {
	static private QuickFullVideo m_instance = null;
	public InterstitialAD mInterstitialAd = null;
	public String mFullVideoID = null;
	
	static public QuickFullVideo instance()
	{
        if(m_instance == null)
        {
            m_instance = new QuickFullVideo();
        }
        return m_instance;
	}
	
	public void initFullVideo(final String bid){//初始化全视频
		QuickAdCommon.instance().logSA("QuickFullVideo initFullVideo "+bid);
		mFullVideoID = bid;
	}
	
	public void showFullVideo(){
		QuickAdCommon.instance().logSA("QuickFullVideo showFullVideo");
	}
	
	public boolean isFullVideoAvailable(){
		return false;
	}
}
