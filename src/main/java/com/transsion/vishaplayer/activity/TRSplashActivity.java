/*
 * Makes the inherited splash activity available under this package without adding behavior.
 */
package com.transsion.vishaplayer.activity;

public class TRSplashActivity extends com.transsion.magicmovie.activity.TRSplashActivity {
    public TRSplashActivity() {
        super();
    }
}
