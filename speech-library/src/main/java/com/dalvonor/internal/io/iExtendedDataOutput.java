/*
 * Adds writeUnion, flush and close to DataOutput for the data streams.
 */
package com.dalvonor.internal.io;

import java.io.DataOutput;
import java.io.IOException;

public interface iExtendedDataOutput extends DataOutput {
  void writeUnion(int i) throws IOException;
  void flush() throws IOException;
  void close() throws IOException;
}
