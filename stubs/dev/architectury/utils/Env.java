package dev.architectury.utils;

/** Stand-in for Architectury's Env. Not the real enum. */
public enum Env {
    CLIENT,
    SERVER
}
