// Stand-in for the supernova emoji library's EmojiconEditText (no registry serves it): the keyboard types emoji and
// Android draws them, so it is the plain AppCompat edit text.
package hani.momanii.supernova_emoji_library.Helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class EmojiconEditText extends AppCompatEditText {

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
