// Stand-in for the player's Vitamio backend (Vitamio is not served by any registry): below API 23
// CompatMediaPlayer picks it; here it plays through the same DWMediaPlayer proxy as API 23 and up.
package com.oblelio.mediaplayer.play;

import android.content.Context;

public class VitamioMediaPlayerProxy extends AndroidMediaPlayerProxy {

    public VitamioMediaPlayerProxy(Context context) {
        super();
    }
}
