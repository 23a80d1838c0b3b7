/*
 * Describes a strategy: its type as a StrategyType enum constant, a status as text, and begin,
 * end, limit and time-left values as text. getStrategyType turns a name into a constant by looping
 * over the enum's values. getStrategyStatus hands the status text back unchanged.
 */
package com.mm.android.mobilecommon.entity;

public class StrategyInfo extends DataInfo {
    /**
     * Declares no constants, only the leading ";" that lets members follow. So values() holds
     * exactly the constants listed before that semicolon.
     */
    public enum StrategyType {
        ;

        /**
         * The name the platform uses for this strategy type.
         */
        public String getDescription() {
            // Returns name(), the constant's identifier exactly as declared.
            return name();
        }
    }

    /**
     * The type whose platform name is the given one, or null when none matches.
     */
    public static StrategyType getStrategyType(String description) {
        // Compares each constant's name with the input, ignoring case, and returns the first
        // match. A null input makes equalsIgnoreCase return false rather than throw.
        for (StrategyType type : StrategyType.values()) {
            if (type.getDescription().equalsIgnoreCase(description)) {
                return type;
            }
        }
        // Reached when the loop finds no match, so callers must handle null.
        return null;
    }

    /**
     * The platform's status text, kept as given.
     */
    public static String getStrategyStatus(String status) {
        // Returns its argument unchanged, null included.
        return status;
    }

    /**
     * Null until setType is called.
     */
    private StrategyType type;
    private String status;

    public StrategyType getType() {
        return type;
    }

    public void setType(StrategyType type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    /**
     * The begin, end and time-limit values are text with setters only. Nothing here parses or
     * compares them.
     */
    private String beginTime;
    private String endTime;
    private String hasTimeLimit;
    private String id;
    private String name;
    private String timeLeft;
    private String timeLimit;

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setHasTimeLimit(String hasTimeLimit) {
        this.hasTimeLimit = hasTimeLimit;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimeLeft(String timeLeft) {
        this.timeLeft = timeLeft;
    }

    public void setTimeLimit(String timeLimit) {
        this.timeLimit = timeLimit;
    }
}
