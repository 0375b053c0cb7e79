/* Stand-in for the Baidu location SDK (not served by any registry): only the members this app calls. */
package com.baidu.location;

/** Location modes. */
public enum a {
    Immediat
}
