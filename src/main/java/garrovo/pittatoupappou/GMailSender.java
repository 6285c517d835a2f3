/*
 * Builds one JavaMail session at construction for authenticated SMTP over SSL, with host, port and
 * SSL flag taken from system properties when set. The object registers itself as that session's
 * authenticator, so the stored credentials are supplied at login. sendMail builds a UTF-8 text
 * message from its arguments and sends it through that session.
 */
package garrovo.pittatoupappou;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

//Sends the orders by e-mail through Gmail's SMTP server (host, port and SSL can be set as system properties)
public class GMailSender extends Authenticator
{
	private String user;
	private String password;
	private Session session;

	public GMailSender(String user, String password)
	{
		this.user = user;
		this.password = password;

		Properties props = new Properties();
		props.setProperty("mail.transport.protocol", "smtp");
		props.setProperty("mail.smtp.host", System.getProperty("mail.smtp.host", "smtp.gmail.com"));
		props.setProperty("mail.smtp.port", System.getProperty("mail.smtp.port", "465"));
		props.setProperty("mail.smtp.ssl.enable", System.getProperty("mail.smtp.ssl.enable", "true"));
		props.setProperty("mail.smtp.auth", "true");
		// Passing this makes the session call getPasswordAuthentication when mail.smtp.auth
		// requires a login.
		session = Session.getInstance(props, this);
	}

	protected PasswordAuthentication getPasswordAuthentication()
	{
		return new PasswordAuthentication(user, password);
	}

	/**
	 * synchronized lets only one send run at a time on the same instance.
	 */
	public synchronized void sendMail(String subject, String body, String sender, String recipients) throws Exception
	{
		MimeMessage message = new MimeMessage(session);
		message.setFrom(new InternetAddress(sender));
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
		message.setSubject(subject, "UTF-8");
		message.setText(body, "UTF-8");
		Transport.send(message);
	}
}
