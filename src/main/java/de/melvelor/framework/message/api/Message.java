package de.melvelor.framework.message.api;

import de.melvelor.commons.i18n.II18N;

import java.util.Arrays;

/**
 * The purpose of this class is to represent a message so that is can be stored and
 * transfered.
 * 
 */
public final class Message {

  /**
   * All occurrences of this character in arguments of a message will be stripped off
   */
  private static final String CR = "\r";

  /**
   * All occurrences of this character in arguments of a message will be stripped off
   */
  private static final String LF = "\n";

  /**
   * The type of the registered message which is used to assign the message category
   */
  private final MessageType type;

  /**
   * This is the key as used by the common i18n property {@link II18N}
   */
  private final String i18nKey;

  /**
   * The arguments used to format the i18n value to get a valid message.
   */
  private final String[] arguments;

  /**
   * Iff true the message will be removed from the the message list if an equal
   * message occurs the next time.
   */
  private final boolean isObsoleteOnNextMessage;

  /**
   * Creates a new message with the given data and clears the arguments out of CR and LF before
   * the message is set.
   * 
   * @param type The type of the message.
   * @param isObsoleteOnNextMessage Iff true the message will be deleted by the next one.
   * @param i18nKey The key which is used to get the message in its corresponding language.
   * @param arguments The arguments which are necessary to generate the final message text.
   */
  public Message(final MessageType type, final boolean isObsoleteOnNextMessage, final String i18nKey,
      final String... arguments) {
    // Copies into a new array, so later changes to the caller's array do not reach the message. A
    // null array or null element throws NullPointerException.
    this.arguments = new String[arguments.length];
    int index = 0;
    for (final String myArgument : arguments) {
      // Arguments must stay on one line because the message list persists one entry per line;
      // "a\r\nb" becomes "ab".
      this.arguments[index] = myArgument.replace(CR, "");
      this.arguments[index] = this.arguments[index].replace(LF, "");
      index++;
    }
    this.isObsoleteOnNextMessage = isObsoleteOnNextMessage;
    this.i18nKey = i18nKey;
    this.type = type;
  }

  /**
   * @return the type
   */
  public MessageType getType() {
    return this.type;
  }

  /**
   * Returns the internationalized message.
   * 
   * @param i18n The {@link II18N} interface to translate the internalized message.
   * @return The message (formated) in the default locale of the given II18n.
   */
  public String getInternationalizedMessage(final II18N i18n) {
    // Arguments are handed over in stored order, so their position must match the placeholders of
    // the i18n text.
    return i18n.getFormattedString(this.i18nKey, this.arguments);
  }

  /**
   * @return the arguments.
   */
  public String[] getArguments() {
    // Returns a copy so callers cannot alter the immutable message.
    String[] result = new String[this.arguments.length];
    System.arraycopy(this.arguments, 0, result, 0, result.length);
    return result;
  }

  /**
   * @return the i18nKey
   */
  public String getI18nKey() {
    return this.i18nKey;
  }

  /**
   * @return the isObsoleteOnNextMessage
   */
  public boolean isObsoleteOnNextMessage() {
    return this.isObsoleteOnNextMessage;
  }

  /**
   * @see Object#hashCode()
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + Arrays.hashCode(this.arguments);
    // 1231 and 1237 are the values of Boolean.hashCode, keeping this consistent with equals.
    result = prime * result + (this.isObsoleteOnNextMessage ? 1231 : 1237);
    result = prime * result + ((this.i18nKey == null) ? 0 : this.i18nKey.hashCode());
    result = prime * result + ((this.type == null) ? 0 : this.type.hashCode());
    return result;
  }

  /**
   * @see Object#equals(Object)
   */
  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    final Message other = (Message) obj;
    // Messages are equal only if all four fields are equal, argument order included. This equality
    // drives duplicate handling and HashMap keys in the message list.
    if (!Arrays.equals(this.arguments, other.arguments)) {
      return false;
    }
    if (this.isObsoleteOnNextMessage != other.isObsoleteOnNextMessage) {
      return false;
    }
    // Equality needs a non-null key and type; a null one throws NullPointerException here.
    if (!this.i18nKey.equals(other.i18nKey)) {
      return false;
    }
    if (!this.type.equals(other.type)) {
      return false;
    }
    return true;
  }

  /**
   * @see Object#toString()
   */
  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append("[Message(");
    sb.append("type=");
    sb.append(this.type);
    sb.append(",i18nKey=");
    sb.append(this.i18nKey);
    sb.append(",arguments=");
    sb.append(Arrays.toString(this.arguments));
    sb.append(",isObsoleteOnNextMessage=");
    sb.append(this.isObsoleteOnNextMessage);
    sb.append(")]");
    return sb.toString();
  }

}
