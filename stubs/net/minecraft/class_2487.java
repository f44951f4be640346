package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/** Stand-in for Minecraft 1.20.1's NbtCompound (intermediary class_2487): a map from String keys to NBT elements. Not the real class. */
public final class class_2487 implements class_2520 {
    private static final byte BYTE = 1, INT = 3, BYTE_ARRAY = 7, STRING = 8, LIST = 9, COMPOUND = 10, INT_ARRAY = 11;

    private final Map<String, class_2520> entries = new HashMap<>();

    /** An empty compound. */
    public class_2487() {
    }

    @Override
    public byte method_10711() {
        return COMPOUND;
    }

    @Override
    public class_2520 method_10707() {
        return method_10553();
    }

    /** Deep copy. */
    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        entries.forEach((key, value) -> copy.entries.put(key, value.method_10707()));
        return copy;
    }

    /** True if any element is stored under {@code key}. */
    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    /** The int under {@code key}, a byte widened; 0 if missing or not numeric. */
    public int method_10550(String key) {
        return entries.get(key) instanceof Value v && v.value instanceof Number n ? n.intValue() : 0;
    }

    /** The string under {@code key}; "" if missing or not a string. */
    public String method_10558(String key) {
        return entries.get(key) instanceof Value v && v.value instanceof String s ? s : "";
    }

    /** True if the number under {@code key}, cast to a byte, is not 0; false if missing. */
    public boolean method_10577(String key) {
        return entries.get(key) instanceof Value v && v.value instanceof Number n && n.byteValue() != 0;
    }

    /** The stored int array itself; an empty array if missing. */
    public int[] method_10561(String key) {
        return entries.get(key) instanceof Value v && v.value instanceof int[] a ? a : new int[0];
    }

    /** The stored byte array itself; an empty array if missing. */
    public byte[] method_10547(String key) {
        return entries.get(key) instanceof Value v && v.value instanceof byte[] a ? a : new byte[0];
    }

    /** The stored compound itself; a new empty compound if missing or of another type. */
    public class_2487 method_10562(String key) {
        return entries.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    /** The stored list itself if it is empty or holds elements of {@code type}; otherwise a new empty list. */
    public class_2499 method_10554(String key, int type) {
        if (entries.get(key) instanceof class_2499 list
                && (list.isEmpty() || list.get(0).method_10711() == type)) {
            return list;
        }
        return new class_2499();
    }

    /** The UUID stored as int[4]; throws IllegalArgumentException if missing or malformed. */
    public UUID method_25926(String key) {
        if (!method_25928(key)) {
            throw new IllegalArgumentException("No UUID (int[4]) under '" + key + "'");
        }
        int[] a = method_10561(key);
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    /** True if {@code key} holds an int array of length 4. */
    public boolean method_25928(String key) {
        return method_10561(key).length == 4;
    }

    /** Stores the value as byte 1 or 0. */
    public void method_10556(String key, boolean value) {
        put(key, BYTE, (byte) (value ? 1 : 0));
    }

    /** Stores an int. */
    public void method_10569(String key, int value) {
        put(key, INT, value);
    }

    /** Stores a string. */
    public void method_10582(String key, String value) {
        put(key, STRING, Objects.requireNonNull(value, "value"));
    }

    /** Stores the byte array itself, without copying it. */
    public void method_10570(String key, byte[] value) {
        put(key, BYTE_ARRAY, Objects.requireNonNull(value, "value"));
    }

    /** Stores a copy of the list as an int array. */
    public void method_10572(String key, List<Integer> value) {
        put(key, INT_ARRAY, value.stream().mapToInt(Integer::intValue).toArray());
    }

    /** Stores the UUID as int[4], most significant int first. */
    public void method_25927(String key, UUID value) {
        long hi = value.getMostSignificantBits(), lo = value.getLeastSignificantBits();
        put(key, INT_ARRAY, new int[] {(int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo});
    }

    /** Stores an element; returns the previous one, or null. */
    public class_2520 method_10566(String key, class_2520 element) {
        return entries.put(Objects.requireNonNull(key, "key"), Objects.requireNonNull(element, "element"));
    }

    private void put(String key, byte type, Object value) {
        entries.put(Objects.requireNonNull(key, "key"), new Value(type, value));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 c && entries.equals(c.entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    /** Host-only: writes this compound in the stand-in's own binary form (not Minecraft's NBT format). */
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, class_2520> e : entries.entrySet()) {
            out.writeByte(e.getValue().method_10711());
            writeString(out, e.getKey());
            writePayload(out, e.getValue());
        }
        out.writeByte(0);
    }

    /** Host-only: reads a compound written by {@link #write}. */
    public static class_2487 read(DataInput in) throws IOException {
        class_2487 tag = new class_2487();
        for (byte type = in.readByte(); type != 0; type = in.readByte()) {
            String key = readString(in);
            tag.entries.put(key, readPayload(in, type));
        }
        return tag;
    }

    private static void writePayload(DataOutput out, class_2520 element) throws IOException {
        if (element instanceof class_2487 c) {
            c.write(out);
        } else if (element instanceof class_2499 list) {
            out.writeByte(list.isEmpty() ? 0 : list.get(0).method_10711());
            out.writeInt(list.size());
            for (class_2520 e : list) {
                writePayload(out, e);
            }
        } else {
            Object v = ((Value) element).value;
            switch (element.method_10711()) {
                case BYTE -> out.writeByte((Byte) v);
                case INT -> out.writeInt((Integer) v);
                case STRING -> writeString(out, (String) v);
                case BYTE_ARRAY -> {
                    out.writeInt(((byte[]) v).length);
                    out.write((byte[]) v);
                }
                default -> {
                    out.writeInt(((int[]) v).length);
                    for (int i : (int[]) v) {
                        out.writeInt(i);
                    }
                }
            }
        }
    }

    private static class_2520 readPayload(DataInput in, byte type) throws IOException {
        switch (type) {
            case BYTE:
                return new Value(BYTE, in.readByte());
            case INT:
                return new Value(INT, in.readInt());
            case STRING:
                return new Value(STRING, readString(in));
            case BYTE_ARRAY: {
                byte[] a = new byte[readLength(in)];
                in.readFully(a);
                return new Value(BYTE_ARRAY, a);
            }
            case INT_ARRAY: {
                int[] a = new int[readLength(in)];
                for (int i = 0; i < a.length; i++) {
                    a[i] = in.readInt();
                }
                return new Value(INT_ARRAY, a);
            }
            case LIST: {
                byte elementType = in.readByte();
                class_2499 list = new class_2499();
                for (int i = readLength(in); i > 0; i--) {
                    list.add(readPayload(in, elementType));
                }
                return list;
            }
            case COMPOUND:
                return read(in);
            default:
                throw new IOException("Unknown NBT type id " + type);
        }
    }

    private static void writeString(DataOutput out, String s) throws IOException {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    private static String readString(DataInput in) throws IOException {
        byte[] bytes = new byte[readLength(in)];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static int readLength(DataInput in) throws IOException {
        int n = in.readInt();
        if (n < 0) {
            throw new IOException("Negative length " + n);
        }
        return n;
    }

    /** A byte, int, string, byte array or int array value. */
    private static final class Value implements class_2520 {
        private final byte type;
        private final Object value;

        Value(byte type, Object value) {
            this.type = type;
            this.value = value;
        }

        @Override
        public byte method_10711() {
            return type;
        }

        @Override
        public class_2520 method_10707() {
            if (value instanceof byte[] a) {
                return new Value(type, a.clone());
            }
            return value instanceof int[] a ? new Value(type, a.clone()) : this;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Value v && type == v.type && Objects.deepEquals(value, v.value);
        }

        @Override
        public int hashCode() {
            return type * 31 + Arrays.deepHashCode(new Object[] {value});
        }
    }
}
