package com.pelvitix.weitaomi;

class EmptyHolder {
}
