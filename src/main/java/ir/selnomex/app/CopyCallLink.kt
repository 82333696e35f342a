package ir.selnomex.app
