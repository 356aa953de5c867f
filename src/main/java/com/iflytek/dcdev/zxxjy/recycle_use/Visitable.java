/*
 * Implementers pass themselves to the matching factory overload to get their view type.
 */
package com.iflytek.dcdev.zxxjy.recycle_use;

public interface Visitable {
    int type(TypeFactory typeFactory);
}
