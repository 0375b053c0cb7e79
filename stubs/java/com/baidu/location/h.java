/* Stand-in for the Baidu location SDK (not served by any registry): only the members this app calls. */
package com.baidu.location;

/** Receives each answer as JSON text. */
public interface h {
    void a(String json);
}
