/*
 * Checks a password against the app rule and shows the error_psw toast when it fails. The rule is
 * 6 to 20 characters, each a punctuation mark, digit or ASCII letter. It also needs at least one
 * letter and at least one digit or punctuation mark. For example, "abc123" passes but "abcdef" and
 * "ab1" fail.
 */
package so.edoctor.utils;

import android.content.Context;

import com.lanbelia.android.utils.ToastAlone;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import so.edoctor.R;

public class PasswordUtil {

	public static boolean check(Context context, String psw) {
		boolean result = false;

		boolean matchPassword = match("(\\p{Punct}|\\d|[a-zA-Z]){6,20}", psw);
		if (matchPassword) {
			// The non-short-circuit & always runs both finds; the boolean result is the same as
			// with &&.
			result = find("\\p{Punct}|\\d", psw) & find("[a-zA-Z]", psw);
			if (!result) {
				ToastAlone.show(context, R.string.error_psw);
			}
		} else {
			ToastAlone.show(context, R.string.error_psw);
		}

		return result;
	}

	private static boolean match(String regex, String psw) {
		return Pattern.compile(regex).matcher(psw).matches();
	}

	private static boolean find(String regex, String psw) {
		Matcher matcher = Pattern.compile(regex).matcher(psw);
		return matcher.find();
	}
}
