/*
 * Writes a java.sql.Date as a two-field JSON object, a class name and the epoch-millisecond time,
 * through Jackson 1.x's scalar serializer base; the shared instance can be registered once and
 * reused.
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
import java.sql.Date;

public class SQLDateSerializer extends ScalarSerializerBase<Date> {
	/**
	 * Holds no state of its own, so this one instance can serve every call.
	 */
	public static final SQLDateSerializer instance = new SQLDateSerializer();

	public SQLDateSerializer() {
		super(Date.class);
	}

	@Override
	public void serialize(Date value, JsonGenerator jgen,
			SerializerProvider provider) throws IOException,
			JsonGenerationException {
		jgen.writeStartObject();
		// javaClass/java.sql.Date
		jgen.writeFieldName("javaClass");
		jgen.writeString("java.sql.Date");

		// value
		jgen.writeFieldName("time");
		// getTime is milliseconds since the epoch, so a date one second past it writes
		// {"javaClass":"java.sql.Date","time":1000}.
		jgen.writeNumber(value.getTime());
		jgen.writeEndObject();

	}

	@Override
	public JsonNode getSchema(SerializerProvider provider, Type typeHint)
			throws JsonMappingException {
		return createSchemaNode("string", true);
	}
}
