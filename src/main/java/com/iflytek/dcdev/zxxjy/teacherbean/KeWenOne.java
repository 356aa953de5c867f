package com.iflytek.dcdev.zxxjy.teacherbean;

import com.iflytek.dcdev.zxxjy.recycle_use.TypeFactory;
import com.iflytek.dcdev.zxxjy.recycle_use.Visitable;

/**
 * Unit header row of the lesson list, e.g. "第1单元"; built by the screens, not parsed.
 */
public class KeWenOne implements Visitable {
    private String id;
    private String content;

    /**
     * Both fields are set once here. The row has no setters, so it never changes after creation.
     */
    public KeWenOne(String id, String content) {
        this.id = id;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    /**
     * Lets the adapter pick the unit header view type through the factory.
     */
    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }
}
