// Stand-in for the supernova emoji library's EmojiconTextView (no registry serves it): Android draws emoji itself,
// so it is the plain AppCompat text view.
package hani.momanii.supernova_emoji_library.Helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class EmojiconTextView extends AppCompatTextView {

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
