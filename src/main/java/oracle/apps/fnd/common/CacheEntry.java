/*
 * Holds one cached value with its priority, size and last-access time in milliseconds; Cache's
 * timeout sweep compares that time against the expiration, and get and peek refresh it through
 * updateTimestamp.
 */
package oracle.apps.fnd.common;

public class CacheEntry
{
    public final static String RCS_ID = "$Header: CacheEntry.java 115.2 2000/07/06 18:33:56 jdoe ship  $";

    private Object m_object;
    private int m_priority;
    private long m_timestamp;
    private int m_size;

    public CacheEntry(Object obj, int size) {
	init(obj, Cache.DEFAULT_PRIORITY, size);
    }

    public CacheEntry(Object obj, int priority, int size) {
	init(obj, priority, size);
    }

    public Object getObject() {
	return m_object;
    }

    public void setObject(Object object) {
	m_object = object;
    }

    public int getPriority() {
	return m_priority;
    }

    public void setPriority(int p) {
	m_priority = p;
    }

    public long getTimestamp() {
	return m_timestamp;
    }

    public void updateTimestamp() {
	m_timestamp = System.currentTimeMillis();
    }

    private void init(Object obj, int priority, int size) {
	m_object = obj;
	m_priority = priority;
	// Starting the age at creation means an entry that is never read still expires one expiration
	// period after it was put.
	m_timestamp = System.currentTimeMillis();
	m_size = size;
    }

    public int size() {
	return m_size;
    }

    public void dump() {
	System.out.println(m_object.toString());
    }
}
