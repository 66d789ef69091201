package cn.com.rensanex.ssl.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input field that shows inserted smiley codes as images; getText().toString() keeps the codes.
 */
public class EmoteEditText extends EditText {

	public EmoteEditText(Context context) {
		super(context);
	}

	public EmoteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmoteEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Puts the smiley code in place of the selection (at the cursor) and moves the cursor after it.
	 */
	public void insert(String code) {
		int start = Math.max(getSelectionStart(), 0);
		int end = Math.max(getSelectionEnd(), 0);
		Editable editable = getText();
		editable.replace(Math.min(start, end), Math.max(start, end),
				EmoteTextView.getSmiledText(getContext(), code));
	}
}
