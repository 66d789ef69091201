/*
 * Turns smiley codes in text into images. SMILEYS maps index n to its drawable, and getSmileCode
 * writes the code for an index. getSmiledText finds codes with a regex and lays a SmileImageSpan
 * over each known one. setText runs every non-empty text through getSmiledText, so text set on the
 * view shows images, and EmoteEditText calls the same method when inserting a code.
 */
package cn.com.rensanex.ssl.view;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;

/**
 * TextView that shows smiley codes as images. Holds the one code table of the app: smiley n
 * (R.drawable.smiley_n) is written "[/n]" in text, the code that SmileGridAdapter tags its cells
 * with and EmoteEditText inserts.
 */
public class EmoteTextView extends TextView {

	/**
	 * Indexed by the number inside a code, with 105 entries from 0 to 104; a new smiley is
	 * appended here, and codes past the end stay plain text.
	 */
	public static final int[] SMILEYS = {
			R.drawable.smiley_0, R.drawable.smiley_1, R.drawable.smiley_2, R.drawable.smiley_3, R.drawable.smiley_4,
			R.drawable.smiley_5, R.drawable.smiley_6, R.drawable.smiley_7, R.drawable.smiley_8, R.drawable.smiley_9,
			R.drawable.smiley_10, R.drawable.smiley_11, R.drawable.smiley_12, R.drawable.smiley_13, R.drawable.smiley_14,
			R.drawable.smiley_15, R.drawable.smiley_16, R.drawable.smiley_17, R.drawable.smiley_18, R.drawable.smiley_19,
			R.drawable.smiley_20, R.drawable.smiley_21, R.drawable.smiley_22, R.drawable.smiley_23, R.drawable.smiley_24,
			R.drawable.smiley_25, R.drawable.smiley_26, R.drawable.smiley_27, R.drawable.smiley_28, R.drawable.smiley_29,
			R.drawable.smiley_30, R.drawable.smiley_31, R.drawable.smiley_32, R.drawable.smiley_33, R.drawable.smiley_34,
			R.drawable.smiley_35, R.drawable.smiley_36, R.drawable.smiley_37, R.drawable.smiley_38, R.drawable.smiley_39,
			R.drawable.smiley_40, R.drawable.smiley_41, R.drawable.smiley_42, R.drawable.smiley_43, R.drawable.smiley_44,
			R.drawable.smiley_45, R.drawable.smiley_46, R.drawable.smiley_47, R.drawable.smiley_48, R.drawable.smiley_49,
			R.drawable.smiley_50, R.drawable.smiley_51, R.drawable.smiley_52, R.drawable.smiley_53, R.drawable.smiley_54,
			R.drawable.smiley_55, R.drawable.smiley_56, R.drawable.smiley_57, R.drawable.smiley_58, R.drawable.smiley_59,
			R.drawable.smiley_60, R.drawable.smiley_61, R.drawable.smiley_62, R.drawable.smiley_63, R.drawable.smiley_64,
			R.drawable.smiley_65, R.drawable.smiley_66, R.drawable.smiley_67, R.drawable.smiley_68, R.drawable.smiley_69,
			R.drawable.smiley_70, R.drawable.smiley_71, R.drawable.smiley_72, R.drawable.smiley_73, R.drawable.smiley_74,
			R.drawable.smiley_75, R.drawable.smiley_76, R.drawable.smiley_77, R.drawable.smiley_78, R.drawable.smiley_79,
			R.drawable.smiley_80, R.drawable.smiley_81, R.drawable.smiley_82, R.drawable.smiley_83, R.drawable.smiley_84,
			R.drawable.smiley_85, R.drawable.smiley_86, R.drawable.smiley_87, R.drawable.smiley_88, R.drawable.smiley_89,
			R.drawable.smiley_90, R.drawable.smiley_91, R.drawable.smiley_92, R.drawable.smiley_93, R.drawable.smiley_94,
			R.drawable.smiley_95, R.drawable.smiley_96, R.drawable.smiley_97, R.drawable.smiley_98, R.drawable.smiley_99,
			R.drawable.smiley_100, R.drawable.smiley_101, R.drawable.smiley_102, R.drawable.smiley_103, R.drawable.smiley_104 };

	/**
	 * One to three digits between "[/" and "]": "[/12]" captures 12, while "[/1000]" and "[/ 1]"
	 * do not match.
	 */
	private static final Pattern SMILE_PATTERN = Pattern.compile("\\[/(\\d{1,3})\\]");

	public EmoteTextView(Context context) {
		super(context);
	}

	public EmoteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmoteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The text code of smiley index.
	 */
	public static String getSmileCode(int index) {
		// The inverse of SMILE_PATTERN: index 7 gives "[/7]".
		return "[/" + index + "]";
	}

	/**
	 * text with every known smiley code covered by its SmileImageSpan; the characters stay, so
	 * toString() gives the codes back.
	 */
	public static CharSequence getSmiledText(Context context, CharSequence text) {
		SpannableString spannable = new SpannableString(text);
		Matcher matcher = SMILE_PATTERN.matcher(text);
		while (matcher.find()) {
			// At most three digits, so parseInt cannot overflow; leading zeros are allowed, so
			// "[/007]" is index 7.
			int index = Integer.parseInt(matcher.group(1));
			// Codes 105 to 999 match the pattern but have no drawable, so they are left as text.
			if (index < SMILEYS.length) {
				// With EXCLUSIVE_EXCLUSIVE, text added right next to the code is not drawn into
				// the image span.
				spannable.setSpan(new SmileImageSpan(context, SMILEYS[index]), matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Null or empty text skips the regex work and keeps the caller's buffer type.
		if (text == null || text.length() == 0) {
			super.setText(text, type);
		} else {
			// The caller's buffer type gives way to SPANNABLE, the kind of text getSmiledText
			// returns.
			super.setText(getSmiledText(getContext(), text), BufferType.SPANNABLE);
		}
	}
}
