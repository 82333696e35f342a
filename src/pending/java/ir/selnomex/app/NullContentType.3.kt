package ir.selnomex.app

// Default content type for list items: none.
private object NullContentType : (Any?) -> Any? by { null }
