// Stands in for UIL 1.9.5 core.assist.QueueProcessingType under its obfuscated package; mapped by name onto the real enum.
package com.d.a.b.a;

public enum QueueProcessingType {
    LIFO
}
