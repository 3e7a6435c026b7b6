/*
 * Attaches text watchers that trim an edit text after each change by GBK byte count, by characters
 * or by line count, optionally updating a "(n/max)" counter and a commit view. Each trim edits the
 * Editable inside afterTextChanged, which runs the watcher again on the shorter text; that pass
 * finds it within the limit and changes nothing. Every watcher extends SimpleWatcher, which
 * supplies the empty before and during callbacks.
 */
package lx.travel.live.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

/**
 * Length limits for edit texts, with an optional "(n/max)" counter.
 */
public class EditTextUtils {

    /** Limits the text to max GBK bytes (a Chinese character counts 2, a letter or digit 1). */
    public static void addEtChangeListenerByChar(Context context, final EditText et, final TextView tvNumbs, final int max) {
        et.addTextChangedListener(new SimpleWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int bytes = gbkLength(text);
                if (bytes > max) {
                    int end = text.length();
                    // Characters are removed from the end one at a time until the prefix fits;
                    // e.g. max 5 with "ab你好" (6 bytes) cuts to "ab你" (4 bytes). Each step encodes
                    // the prefix again.
                    while (end > 0 && gbkLength(text.substring(0, end)) > max) {
                        end--;
                    }
                    s.delete(end, s.length());
                    // The count is taken again after the cut, so the counter shows the trimmed
                    // size, which can be under max when a two-byte character did not fit.
                    bytes = gbkLength(s.toString());
                }
                if (tvNumbs != null) {
                    tvNumbs.setText("(" + bytes + "/" + max + ")");
                }
            }
        });
    }

    /** Limits the text to max characters. */
    public static void addEtChangeListenerByLimit(Context context, EditText et, TextView tvNumbs, int max) {
        addEtChangeListenerByLimit(context, et, tvNumbs, max, null, 0, 0);
    }

    /**
     * Limits the text to max characters; the commit view is enabled and shows enabledColor while
     * there is text, disabled with disabledColor while it is empty.
     */
    public static void addEtChangeListenerByLimit(final Context context, final EditText et, final TextView tvNumbs, final int max,
                                                  final TextView tvCommit, final int disabledColor, final int enabledColor) {
        et.addTextChangedListener(new SimpleWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > max) {
                    // Length counts UTF-16 chars, so a character outside the basic plane counts as
                    // two.
                    s.delete(max, s.length());
                }
                if (tvNumbs != null) {
                    tvNumbs.setText("(" + s.length() + "/" + max + ")");
                }
                if (tvCommit != null) {
                    tvCommit.setEnabled(s.length() > 0);
                    // enabledColor and disabledColor are colour resource ids; the shorter overload
                    // passes a null tvCommit, so its zero ids are never looked up.
                    tvCommit.setTextColor(context.getResources().getColor(s.length() > 0 ? enabledColor : disabledColor));
                }
            }
        });
    }

    /** Refuses text of more than maxLines lines. */
    public static void addEtChangeListenerByLimitMaxLines(Context context, final EditText et, final int maxLines) {
        et.addTextChangedListener(new SimpleWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int lines = 1;
                for (int i = 0; i < text.length(); i++) {
                    // Counts newlines, and the one that would start line maxLines+1 is cut
                    // together with everything after it; e.g. maxLines 2 and "a\nb\nc" keeps
                    // "a\nb".
                    if (text.charAt(i) == '\n' && ++lines > maxLines) {
                        s.delete(i, s.length());
                        return;
                    }
                }
            }
        });
    }

    private static int gbkLength(String text) {
        try {
            return text.getBytes("gbk").length;
        } catch (UnsupportedEncodingException e) {
            // Without GBK the char count is used, so a Chinese character counts 1 instead of 2.
            return text.length();
        }
    }

    private static class SimpleWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
