/*
 * Rebuilds a java.util.Date from an object whose time field holds epoch milliseconds, reading each
 * field as a name and one value token and ignoring names other than time.
 */
package com.quarador.LEAP.Base.JSON;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.deser.StdScalarDeserializer;

import java.io.IOException;
import java.util.Date;

public class UtilDateDeSerializer extends StdScalarDeserializer<java.util.Date> {
	/**
	 * Unlike the Time and Timestamp deserializers, this constructor is public, so other code can
	 * create instances directly.
	 */
	public UtilDateDeSerializer() {
		super(java.util.Date.class);
	}

	@Override
	public Date deserialize(JsonParser jp, DeserializationContext ctxt)
			throws IOException, JsonProcessingException {
		jp.nextToken();
		Long time = null;
		while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
			String fieldname = jp.getCurrentName();
			jp.nextToken();
			// Names are compared exactly, so a field spelled "Time" is read past.
			if (fieldname.equals("time")) {
				time = jp.getLongValue();
			}
			jp.nextToken();
		}
		// If no time field was seen, the null Long unboxes and throws NullPointerException.
		return new Date(time);
	}

}
