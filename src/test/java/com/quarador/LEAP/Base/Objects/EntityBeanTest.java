package com.quarador.LEAP.Base.Objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quarador.LEAP.Base.IO.JSONSerializer;

import org.junit.Test;

public class EntityBeanTest {

    @Test
    public void keysIgnoreCaseAndSurviveJsonRoundTrip() {
        EntityBean bean = new EntityBean();
        bean.set("UserName", "zhang");
        bean.set(" Age ", 30);

        assertEquals("zhang", bean.getString("username"));
        assertTrue(bean.hasProperty("AGE"));

        String json = JSONSerializer.getInstance().Serialize(bean);
        EntityBean back = (EntityBean) JSONSerializer.getInstance().DeSerialize(json, EntityBean.class);
        assertEquals("zhang", back.getString("USERNAME"));
        assertEquals("30", back.getString("age"));
    }
}
