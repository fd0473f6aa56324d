/**
 * Used to load the application properties (eg. Contacts,Groups,AdCategory) and store them
 * in respective stores.
 * 
 */
public final class AppPropertyLoader {
  
    /**
     * Method that loads the application properties (eg. Contacts,Groups,AdCategory) and store them
     * in respective stores.
     */
    public static void loadAppProperties() {        
      
      // Guards against loading twice. startApp checks the same flag.
      if (InitState.isInitialized()) return;
      // Needs the "IMMIDLET" Registry entry to be set beforehand.
      IMMidlet imMidlet = (IMMidlet)AppRegistry.get("IMMIDLET");      
      String contactsProperty = imMidlet.getAppProperty("Contacts");
      String adCategoryProperty = imMidlet.getAppProperty("AdCategory");
      String groupsProperty = imMidlet.getAppProperty("Groups");
      String separator = ",";
      // Pass 0 loads contacts, pass 1 ad categories, pass 2 groups. The settings store is
      // constructed, with its default records, before its static add methods are used.
      for(int i=0;i<3;i++) {
        String property=null;
        if(i==0) {
          property = contactsProperty;
        }
        if(i==1) {
          property = adCategoryProperty;
          new SettingsStore();      
        }
        if(i==2) {
          property = groupsProperty;
          new SettingsStore();        
        }
        if(property==null)continue;
        // A trailing separator makes the last token found. For example, "a,b" becomes "a,b," and
        // yields "a" and "b". Blank tokens such as those from ",," are skipped.
        if(!property.endsWith(separator))property=property+separator;
        int index=0;
        while(index<property.length()&&property.indexOf(separator,index) != -1) {
          int stop = property.indexOf(separator,index);
          String token = property.substring(index,stop);
          index = stop + separator.length();
          if (token != null && token.trim().length() > 0) {
            token=token.trim();
            if (i==0) {//Contacts, as name<address>
              // "Ann<ann@x>" gives name "Ann" and address "ann@x". A token missing '<' or '>'
              // throws out of this method.
              ContactStore.addContact(token.substring(0,token.indexOf("<")),token.substring(token.indexOf("<")+1,token.indexOf(">")));
            }
            else if(i==1) {//AdCategory
              SettingsStore.saveAdCategory(token);
            }
            else if(i==2) {//Groups
              SettingsStore.saveGroup(token);
            }            
          }
        }
      }
    }
   
}
