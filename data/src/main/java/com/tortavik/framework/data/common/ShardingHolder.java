/*
 * Holds a single mutable read-write key string, set and read through plain accessors.
 */
package com.tortavik.framework.data.common;

//分片容器
public class ShardingHolder
{
  private String readWriteKey;
  
  public String getReadWriteKey()
  {
    return this.readWriteKey;
  }
  
  public void setReadWriteKey(String readWriteKey)
  {
    this.readWriteKey = readWriteKey;
  }
}
