/*
 * Span between two fixed long times, with mutable level and kind tags that default to -1 and 0.
 * The four-argument constructor takes kind before level, and no constructor checks that start
 * precedes end.
 */
package com.mm.android.playmodule.liveplaybackmix.entity;

public class Segment {
    public final long startTime;
    public final long endTime;
    public int level = -1;
    public int kind = 0;

    public Segment(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public Segment(long startTime, long endTime, int level) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.level = level;
    }

    public Segment(long startTime, long endTime, int kind, int level) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.level = level;
        this.kind = kind;
    }
}
