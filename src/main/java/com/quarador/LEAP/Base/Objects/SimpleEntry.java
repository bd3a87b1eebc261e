/*
 * Mutable key-value pair whose copy constructor takes the two references from another entry.
 */
package com.quarador.LEAP.Base.Objects;

public class SimpleEntry<K, V>
{

    K key;
    V value;

    public void setKey(K key)
    {
        this.key = key;
    }

    public SimpleEntry(K key, V value)
    {
        this.key = key;
        this.value = value;
    }

    public SimpleEntry(SimpleEntry<K, V> entry)
    {
        key = entry.getKey();
        value = entry.getValue();
    }

    public K getKey()
    {
        return key;
    }

    public V getValue()
    {
        return value;
    }

    public V setValue(V newValue)
    {
        V oldValue = value;
        value = newValue;
        return oldValue;
    }

    /**
     * XOR of the key and value hashes, with a null one counting as 0. Equals is not overridden, so
     * two entries are equal only when they are the same object.
     */
    public int hashCode()
    {
        return (key != null ? key.hashCode() : 0) ^ (value != null ? value.hashCode() : 0);
    }

    public String toString()
    {
        return (new StringBuilder()).append(key).append("=").append(value).toString();
    }
}
