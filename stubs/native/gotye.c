/* Stand-in for libgotye.so, the voice chat SDK's native library: the game's Java side calls none of it. */
