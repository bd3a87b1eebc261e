/*
 * Mutable triple of a key and two values, with a copy constructor that takes the three references
 * from another entry. It defines no equals, hashCode or toString, so Object's versions apply.
 */
package com.quarador.LEAP.Base.Objects;

public class SimpleEntry3<K, V, Y>
{

    K key;
    V value;
    Y value2;

    public void setKey(K key)
    {
        this.key = key;
    }

    public SimpleEntry3(K key, V value, Y value2)
    {
        this.key = key;
        this.value = value;
        this.value2 = value2;
    }

    public SimpleEntry3(SimpleEntry3<K, V, Y> entry)
    {
        key = entry.getKey();
        value = entry.getValue();
        value2 = entry.getValue2();
    }

    public K getKey()
    {
        return key;
    }

    public V getValue()
    {
        return value;
    }

    /**
     * Returns the value it replaced, while setValue2 returns nothing.
     */
    public V setValue(V newValue)
    {

        V oldValue = value;
        value = newValue;
        return oldValue;
    }

    public Y getValue2()
    {
        return value2;
    }

    public void setValue2(Y newY)
    {
        value2 = newY;
    }
}
