/*
 * Writes a java.sql.Timestamp as a JSON object holding the class name and epoch-millisecond time,
 * the form TimestampDeSerializer reads back, through Jackson 1.x's scalar serializer base.
 */
package com.quarador.LEAP.Base.JSON;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.SerializerProvider;
import org.codehaus.jackson.map.ser.ScalarSerializerBase;

import java.io.IOException;
import java.lang.reflect.Type;
import java.sql.Timestamp;

public class TimestampSerializer extends ScalarSerializerBase<Timestamp> {
	/**
	 * Stateless, so this single instance can be registered once and shared.
	 */
	public static final TimestampSerializer instance = new TimestampSerializer();

	public TimestampSerializer() {
		super(Timestamp.class);
	}

	@Override
	public void serialize(Timestamp value, JsonGenerator jgen,
			SerializerProvider provider) throws IOException,
			JsonGenerationException {
		jgen.writeStartObject();
		// javaClass/java.sql.Timestamp
		jgen.writeFieldName("javaClass");
		jgen.writeString("java.sql.Timestamp");

		// value
		jgen.writeFieldName("time");
		// Timestamp.getTime folds nanos into whole milliseconds, so 1 second plus 500000 nanos
		// writes 1000 and the sub-millisecond part is not carried.
		jgen.writeNumber(value.getTime());
		jgen.writeEndObject();
	}

	@Override
	public JsonNode getSchema(SerializerProvider provider, Type typeHint)
			throws JsonMappingException {
		return createSchemaNode("string", true);
	}
}
