/*
 * Mirrors every edit in contentEditText to the PC as one framed command line. beforeTextChanged
 * records where the change starts and how many characters it removes. It compares that with
 * lastSelection, the cursor after the previous edit, to catch cursor moves the PC has not seen.
 * onTextChanged builds the command from the inserted text and those counts, and afterTextChanged
 * stores the new cursor and resets the per-edit fields. The textChangeSent flag tells
 * KeyEventListener that this change already went out.
 */
package com.wy.pcinputassistant;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

//实现编辑框文本输入监听实现
final class TextSyncWatcher implements TextWatcher {
    private RHWPMain mainActivity;
    private int beforeStart;
    private int deleteCount;
    private int changeStart;
    private int changeCount;
    private int cursorShift;
    private boolean cursorMoved;

    TextSyncWatcher(RHWPMain mainActivity) {
        this.mainActivity = mainActivity;
        this.beforeStart = 0;
        this.deleteCount = 0;
        this.changeStart = 0;
        this.changeCount = 0;
        this.cursorShift = 0;
        this.cursorMoved = false;
    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.i("****PCInputAssistant****", " afterTextChanged called");
        // The cursor after this edit becomes the reference beforeTextChanged compares against on
        // the next edit.
        this.mainActivity.lastSelection = this.mainActivity.contentEditText.getSelectionStart();
        // Resetting keeps one edit's counts and move flag from leaking into the next edit.
        this.beforeStart = 0;
        this.deleteCount = 0;
        this.changeStart = 0;
        this.changeCount = 0;
        this.cursorShift = 0;
        this.cursorMoved = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        Log
                .i("****PCInputAssistant****", " start = " + String.valueOf(start)
                        + " after = " + String.valueOf(after) + " count = "
                        + String.valueOf(count));
        this.beforeStart = start;
        this.deleteCount = count;
        // 只输入不删除时也比较光标: 光标未同步到PC时先发送移动
        if ((this.beforeStart + this.deleteCount) != this.mainActivity.lastSelection) {
            this.cursorMoved = true;
            // The shift runs from the last cursor to the end of the replaced range. With
            // lastSelection 10, a change at start 3 that deletes 2 gives 3 - 10 + 2 = -7, sent as
            // {LEFT 7}.
            this.cursorShift = this.beforeStart - this.mainActivity.lastSelection
                    + this.deleteCount;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log
                .i("****PCInputAssistant****", " start = " + String.valueOf(start)
                        + " before = " + String.valueOf(before) + " count = "
                        + String.valueOf(count));
        this.changeStart = start;
        this.changeCount = count;
        // Nothing is built or sent while no PC is connected, but lastSelection still advances in
        // afterTextChanged.
        if (this.mainActivity.connected) {
            // Takes only the inserted characters, count of them from start; a pure deletion gives
            // an empty string.
            String str = s.subSequence(this.changeStart,
                    this.changeStart + this.changeCount).toString();
            // 每个花括号各自转义: { 为 {{}, } 为 {}}
            str = str.replaceAll("[{}]", "{$0}");

            // Braces are escaped first so the braces added here are not escaped again; for
            // example, 'a+b' becomes 'a{+}b'.
            str = str.replace("+", "{+}");
            str = str.replace("^", "{^}");
            str = str.replace("%", "{%}");
            str = str.replace("~", "{~}");
            str = str.replace("(", "{(}");
            str = str.replace(")", "{)}");
            Log.i("****PCInputAssistant****", "String: " + str);
            // The backspaces are prefixed first and the move in front of them, so the PC moves,
            // then deletes, then types, as in {LEFT 7}{BS 2}x.
            if (this.cursorMoved) {
                if (this.deleteCount > 0)
                    str = "{BS " + String.valueOf(this.deleteCount) + "}" + str;
                if (this.cursorShift < 0)
                    str = "{LEFT " + String.valueOf(Math.abs(this.cursorShift))
                            + "}" + str;
                else
                    str = "{RIGHT " + String.valueOf(this.cursorShift) + "}"
                            + str;
            } else {
                // Without a move, deletions at the cursor go directly before the new text, so
                // replacing one character with x sends [#{BS 1}x#].
                if (this.deleteCount > 0)
                    str = "{BS " + String.valueOf(this.deleteCount) + "}" + str;
            }
            // [# and #] frame each command; KeyEventListener uses the same frame for its lone
            // backspace.
            str = "[#" + str + "#]";
            Log.i("****PCInputAssistant****", "Send: " + str);
            // Set before writing, and kept even if the write fails, so KeyEventListener skips its
            // own backspace for this change.
            this.mainActivity.textChangeSent = true;
            // A failed write is only logged, so the local edit still stands.
            try {
                this.mainActivity.writer.println(str);
            } catch (Exception e) {
                Log.e("****PCInputAssistant****", e.toString());
            }
        }
    }
}
