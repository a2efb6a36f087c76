/*
 * Parses the text as a JSON object and reads its "result" field. A JSONException from invalid text
 * or a missing key is caught and printed.
 */
package so.edoctor.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseJson {

    public static void getResult(String received_string) {

        try {
            JSONObject object = new JSONObject(received_string);
            object.getString("result");
        } catch (JSONException e) {

            e.printStackTrace();

        }
    }
}
