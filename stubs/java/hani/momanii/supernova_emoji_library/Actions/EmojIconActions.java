// Stand-in for the supernova emoji library's EmojIconActions (no registry serves it): the emoji button toggles the
// system keyboard, which carries the emoji, on the edit text, instead of the library's own emoji popup.
package hani.momanii.supernova_emoji_library.Actions;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

public class EmojIconActions {

    private final Context context;
    private final EmojiconEditText editText;
    private final ImageView emojiButton;
    private KeyboardListener keyboardListener;
    private boolean open;

    /**
     * The three color arguments are ignored here, while the library styles its emoji popup with
     * them.
     */
    public EmojIconActions(Context ctx, View rootView, EmojiconEditText emojiconEditText, ImageView emojiButton,
                           String iconPressedColor, String tabsColor, String backgroundColor) {
        this.context = ctx;
        this.editText = emojiconEditText;
        this.emojiButton = emojiButton;
    }

    public void ShowEmojIcon() {
        emojiButton.setOnClickListener(v -> {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            open = !open;
            if (open) {
                editText.requestFocus();
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                // Here the listener is called only from clicks on the emoji button, while the
                // library calls it whenever the soft keyboard opens or closes.
                if (keyboardListener != null) keyboardListener.onKeyboardOpen();
            } else {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                if (keyboardListener != null) keyboardListener.onKeyboardClose();
            }
        });
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.keyboardListener = listener;
    }

    public interface KeyboardListener {
        void onKeyboardOpen();

        void onKeyboardClose();
    }
}
