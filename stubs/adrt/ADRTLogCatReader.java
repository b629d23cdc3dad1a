// Stand-in for AIDE's debug runtime, which the IDE on the phone supplies: the activities call
// onContext first, and here it does nothing.
package adrt;

import android.content.Context;

public class ADRTLogCatReader {
    public static void onContext(Context context, String ideName) {
    }
}
