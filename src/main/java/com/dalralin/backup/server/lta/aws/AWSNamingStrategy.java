/*
 * Maps Jackson property names to a capitalized form for fields, getters and setters alike. It
 * upper-cases the first letter, and the first three letters when a name starts with "sha".
 */
package com.dalralin.backup.server.lta.aws;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.cfg.MapperConfig;
import com.fasterxml.jackson.databind.introspect.AnnotatedField;
import com.fasterxml.jackson.databind.introspect.AnnotatedMethod;

public class AWSNamingStrategy extends PropertyNamingStrategy {
  private static final long serialVersionUID = 1L;
  
  @Override
  public String nameForField(MapperConfig<?> config, AnnotatedField field, String defaultName) {
    return convert(defaultName);
  }
  
  @Override
  public String nameForGetterMethod(MapperConfig<?> config, AnnotatedMethod method, String defaultName) {
    return convert(defaultName);
  }
  
  @Override
  public String nameForSetterMethod(MapperConfig<?> config, AnnotatedMethod method, String defaultName) {
    return convert(defaultName);
  }
  
  public String convert(String old){
    char[] ch = old.toCharArray();
    
    if(ch.length > 0){
      ch[0] = Character.toUpperCase(ch[0]);
    }
    
    // A name needs more than three characters here, so "sha256TreeHash" becomes "SHA256TreeHash"
    // while a bare "sha" only becomes "Sha"; "vaultName" just becomes "VaultName".
    if(ch.length > 3 && old.startsWith("sha")){
      ch[1] = Character.toUpperCase(ch[1]);
      ch[2] = Character.toUpperCase(ch[2]);
    }

    return new StringBuilder().append(ch).toString();
  }
}
