package net.minecraft;

/** Stand-in for Minecraft 1.20.1's ModelTransformationMode (intermediary class_811): item display transforms, in the game's order. Not the real enum. */
public enum class_811 {
    /** NONE. */
    field_4315,
    /** THIRD_PERSON_LEFT_HAND. */
    field_4323,
    /** THIRD_PERSON_RIGHT_HAND. */
    field_4320,
    /** FIRST_PERSON_LEFT_HAND. */
    field_4321,
    /** FIRST_PERSON_RIGHT_HAND. */
    field_4322,
    /** HEAD. */
    field_4316,
    /** GUI. */
    field_4317,
    /** GROUND. */
    field_4318,
    /** FIXED: the item-frame transform. */
    field_4319
}
