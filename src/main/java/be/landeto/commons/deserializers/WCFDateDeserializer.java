package be.landeto.commons.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This type adapter lets GSON deserialize dates returned by WCF.
 *
 */
public class WCFDateDeserializer implements JsonDeserializer<Date>, JsonSerializer<Date> {
	/**
	 * Deserialize the given JSON element (which is a WCF date object: "/Date(%time%)/") into a {@link Date}.
	 */
	@Override
	public Date deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
		// Example: "/Date(1234567890000+0100)/" leaves "1234567890000", and the "+0100" offset is
		// dropped without adjusting the epoch.
		try {
			String dateString = element.getAsString();

			// Parse the date with a regular expression
			Pattern pattern = Pattern.compile("\\/(Date\\((.*?)(\\+.*)?\\))\\/");
			Matcher matcher = pattern.matcher(dateString);

			// Text outside the match is kept, so a string with no match reaches parseLong
			// unchanged and a bare number also parses.
			String result = matcher.replaceAll("$2");

			// Any failure, including a "-hhmm" offset that the lazy group leaves attached to the
			// digits, ends in null.
			long epoch = Long.parseLong(result);

			return new Date(epoch);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public JsonElement serialize(Date date, Type type, JsonSerializationContext context) {
		if(date == null) {
			return null;
		}
		// Written without an offset, so deserialize reads back the same millisecond value.
		return new JsonPrimitive("/Date(" + date.getTime() + ")/");
	}
}
