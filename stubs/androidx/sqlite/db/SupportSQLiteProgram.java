/*
 * Stand-in for androidx.sqlite's SupportSQLiteProgram as sqlite.ProgramBinder implements it: the
 * binds (indexes from 1) and close. (The real interface in androidx.sqlite:sqlite also asks for
 * clearBindings, which ProgramBinder does not have.)
 */
package androidx.sqlite.db;

/**
 * Unlike androidx.sqlite, whose SupportSQLiteProgram extends Closeable, this interface declares
 * close on its own.
 */
public interface SupportSQLiteProgram {
    void bindNull(int index);

    void bindLong(int index, long value);

    void bindDouble(int index, double value);

    void bindString(int index, String value);

    void bindBlob(int index, byte[] value);

    void close();
}
