/*
 * Rebuilds a java.sql.Timestamp from an object whose time field holds epoch milliseconds, the
 * shape TimestampSerializer writes; each field is read as a name followed by one value token.
 */
package com.quarador.LEAP.Base.JSON;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.deser.StdScalarDeserializer;

import java.io.IOException;
import java.sql.Timestamp;

public class TimestampDeSerializer extends StdScalarDeserializer<java.sql.Timestamp> {
	protected TimestampDeSerializer() {
		super(java.sql.Timestamp.class);
	}

	@Override
	public Timestamp deserialize(JsonParser jp, DeserializationContext ctxt)
			throws IOException, JsonProcessingException {
		jp.nextToken();
		Long time = null;
		while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
			String fieldname = jp.getCurrentName();
			jp.nextToken();
			if (fieldname.equals("time")) {
				time = jp.getLongValue();
			}
			// Moves past the value to the next field name, or to the closing brace that ends the
			// loop.
			jp.nextToken();
		}
		// Timestamp(long) splits the milliseconds, so {"time":1500} gives one second plus
		// 500000000 nanos.
		return new Timestamp(time);
	}
}
