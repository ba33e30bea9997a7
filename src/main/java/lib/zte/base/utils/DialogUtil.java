package lib.zte.base.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Notice dialogs with up to two buttons. The first button is the dialog's positive button, the second its
 * negative one; a null button is left out. A caller's own layout shows its title and message in the views
 * with the ids @android:id/title and @android:id/message where it has them.
 */
public class DialogUtil {

    /** What a button does when tapped; the dialog closes either way. */
    public interface ButtonClickListener {
        void onClick();
    }

    public static class Button {
        final String text;
        final ButtonClickListener listener;

        public Button(String text, ButtonClickListener listener) {
            this.text = text;
            this.listener = listener;
        }
    }

    private final AlertDialog dialog;

    private DialogUtil(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static DialogUtil showDialog(Context context, String message) {
        return showDialog(context, null, message);
    }

    public static DialogUtil showDialog(Context context, String title, String message) {
        return showDialog(context, title, message, new Button(context.getString(android.R.string.ok), null), null);
    }

    public static DialogUtil showDialog(Context context, String title, String message, Button button1, Button button2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        return show(builder, button1, button2, true);
    }

    public static DialogUtil showDialog(Context context, int layoutId, String title, String message,
                                        Button button1, Button button2, boolean cancelable) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        setText(view, android.R.id.title, title);
        setText(view, android.R.id.message, message);
        return show(new AlertDialog.Builder(context).setView(view), button1, button2, cancelable);
    }

    private static void setText(View view, int id, String text) {
        View target = view.findViewById(id);
        if (target instanceof TextView && text != null) {
            ((TextView) target).setText(text);
        }
    }

    private static DialogUtil show(AlertDialog.Builder builder, Button button1, Button button2, boolean cancelable) {
        if (button1 != null) {
            builder.setPositiveButton(button1.text, (d, which) -> click(button1));
        }
        if (button2 != null) {
            builder.setNegativeButton(button2.text, (d, which) -> click(button2));
        }
        AlertDialog dialog = builder.setCancelable(cancelable).create();
        dialog.show();
        return new DialogUtil(dialog);
    }

    private static void click(Button button) {
        if (button.listener != null) {
            button.listener.onClick();
        }
    }

    public void close() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
